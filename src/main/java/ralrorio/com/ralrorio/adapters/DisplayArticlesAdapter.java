/*
 * Renders Article objects as single_article_user cards with an image, title and description, and
 * opens PreviewArticleUser for the tapped card. Each bind either loads the image through Picasso
 * or falls back to a bundled placeholder, then attaches a click listener that copies the article's
 * fields into an Intent. The list passed to the constructor is stored by reference, so later
 * changes to it show up on the next refresh.
 */
package ralrorio.com.ralrorio.adapters;

import ralrorio.com.ralrorio.PreviewArticleUser;
import ralrorio.com.ralrorio.R;
import ralrorio.com.ralrorio.models.Article;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DisplayArticlesAdapter extends RecyclerView.Adapter<DisplayArticlesAdapter.DisplayArticlesViewHolder> {

    List<Article> mArticleList = new ArrayList<>();
    Context mContext;


    public DisplayArticlesAdapter(List<Article> mArticleList, Context mContext) {
        this.mArticleList = mArticleList;
        this.mContext = mContext;
    }

    @Override
    public DisplayArticlesAdapter.DisplayArticlesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_article_user, parent, false);
        return new DisplayArticlesAdapter.DisplayArticlesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DisplayArticlesAdapter.DisplayArticlesViewHolder holder, final int position) {

        // The row's own context supplies the fallback drawable and also starts the preview
        // activity from inside the click listener.
        final Context context = holder.itemView.getContext();

        Log.d("ISSUE", "onBindViewHolder: "+mArticleList.get(position).getImageURL());
        // Picasso shows the loading drawable until the image arrives, NO_CACHE skips the
        // memory-cache lookup, and fit() waits for the ImageView to be measured so the bitmap is
        // scaled to its size before centerCrop. Without a URL the else branch sets the placeholder
        // explicitly, so a recycled holder does not keep showing the previous article's image.
        if(mArticleList.get(position).getImageURL() != null)
            Picasso.get().load(mArticleList.get(position).getImageURL())
                    .placeholder(R.drawable.loading)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .fit().centerCrop(Gravity.CENTER_HORIZONTAL).into(holder.mArticleImageView);

        else
            holder.mArticleImageView.setImageDrawable(context.getDrawable(R.drawable.ic_article_placeholder_2));
        holder.mTitleTextView.setText(mArticleList.get(position).getTitle());
        holder.mDescription.setText(mArticleList.get(position).getDescription());

        // The listener reads the list at the position captured during this bind. The extras
        // "title", "imageurl", "desc" and "refLink" are the names the preview screen has to look
        // up.
        holder.mArticleLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PreviewArticleUser.class);
                intent.putExtra("title", mArticleList.get(position).getTitle());
                intent.putExtra("imageurl",mArticleList.get(position).getImageURL());
                intent.putExtra("desc",mArticleList.get(position).getDescription());
                intent.putExtra("refLink",mArticleList.get(position).getReferenceLink());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mArticleList.size();
    }

    static class DisplayArticlesViewHolder extends RecyclerView.ViewHolder{

        ImageView mArticleImageView;
        TextView mTitleTextView;
        TextView mDescription;
        LinearLayout mArticleLinearLayout;



        /**
         * All four views must exist in single_article_user, because onBindViewHolder writes to
         * each of them without a null check.
         */
        public DisplayArticlesViewHolder(@NonNull View itemView) {
            super(itemView);
            mTitleTextView = itemView.findViewById(R.id.article_title_textview);
            mDescription = itemView.findViewById(R.id.article_desc_textview);
            mArticleLinearLayout = itemView.findViewById(R.id.article_linearlayout);
            mArticleImageView = itemView.findViewById(R.id.article_imageview);
        }
    }
}
