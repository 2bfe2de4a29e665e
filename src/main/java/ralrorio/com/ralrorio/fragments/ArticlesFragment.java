/*
 * Loads every child of Articles from the Realtime Database into a list shown in a reversed
 * RecyclerView. onCreateView binds the views, hands mArticleList to the adapter, shows a loading
 * dialog and attaches a live listener. Each change rebuilds the list in place, toggles the empty
 * label, refreshes the adapter, scrolls and dismisses the dialog. onDestroyView removes the
 * listener. Any exception during setup is only logged, and the view is still returned.
 */
package ralrorio.com.ralrorio.fragments;

import ralrorio.com.ralrorio.R;
import ralrorio.com.ralrorio.adapters.DisplayArticlesAdapter;
import ralrorio.com.ralrorio.models.Article;
import ralrorio.com.ralrorio.util.DataSnapshotToJavaClass;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shows every article under Articles, with an empty-state label and a loading dialog that stays up
 * until the first data arrives or the read is cancelled.
 */
public class ArticlesFragment extends Fragment {

    private String TAG = this.getClass().getSimpleName();
    private DisplayArticlesAdapter mDisplayArticlesAdapter;
    private DatabaseReference mArticleDatabaseReference;
    private DatabaseReference mMainRef;
    /**
     * The adapter keeps this same list, so it is cleared and refilled in place and never
     * reassigned. notifyDataSetChanged then shows the new contents.
     */
    private ArrayList<Article> mArticleList = new ArrayList<>();
    @BindView(R.id.articles_recyclerView)
    RecyclerView mArticlesRecyclerView;
    @BindView(R.id.no_article)
    TextView mNoArticleTextView;
    private AlertDialog mLoadingAlertDialog;
    /**
     * Null if setup threw before the listener was added, which is why onDestroyView checks it.
     */
    private ValueEventListener mArticlesListener;



    public ArticlesFragment() {
        // Required empty public constructor
    }

    public static ArticlesFragment newInstance() {
        ArticlesFragment fragment = new ArticlesFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View  v=inflater.inflate(R.layout.fragment_articles, container, false);
        ButterKnife.bind(this,v);

        try {
            mMainRef= FirebaseDatabase.getInstance().getReference();
            mArticleDatabaseReference=mMainRef.child("Articles");
            // reverseLayout is true, so position 0 is drawn at the bottom and the last article at
            // the top.
            mArticlesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,true));

            mDisplayArticlesAdapter=new DisplayArticlesAdapter(mArticleList,getActivity());
            mArticlesRecyclerView.setAdapter(mDisplayArticlesAdapter);
            mLoadingAlertDialog=new SpotsDialog.Builder().setContext(getActivity()).build();
            // Shown before the listener is added, so it stays up until the first onDataChange or
            // onCancelled.
            mLoadingAlertDialog.show();

            mArticlesListener = mArticleDatabaseReference.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    mArticleList.clear();
                    Iterator<DataSnapshot> articles= dataSnapshot.getChildren().iterator();
                    while(articles.hasNext())
                    {
                        DataSnapshot next = articles.next();
                        Article article= (Article) DataSnapshotToJavaClass.convert(next,Article.class);
                        // Stores the child key on the article, so each article keeps the key of
                        // the child it came from.
                        article.setKey(next.getKey());
                        mArticleList.add(article);
                    }
                    if(mArticleList.size()<=0)
                    {
                        mNoArticleTextView.setVisibility(View.VISIBLE);
                    }else
                    {
                        mNoArticleTextView.setVisibility(View.INVISIBLE);
                    }

                    mDisplayArticlesAdapter.notifyDataSetChanged();
                    // Scrolls to the last index, which is the top row in the reversed layout. With
                    // 3 articles that is position 2.
                    mArticlesRecyclerView.scrollToPosition(mArticleList.size()-1);
                    // Also runs on later changes, when the dialog has already been dismissed.
                    mLoadingAlertDialog.dismiss();

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    mLoadingAlertDialog.dismiss();
                }
            });





        }catch (Exception e)
        {
            Log.d(TAG, "onCreate: "+e);
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener belongs to this view; the next view adds its own.
        if (mArticlesListener != null) mArticleDatabaseReference.removeEventListener(mArticlesListener);
    }
}
