/*
 * Shows a list of Section items as grid cells with a title and an icon, and reports taps through
 * OnItemClickListener with the Section at the tapped position. The adapter keeps the caller's list
 * by reference, so item count, binding and clicks all read that same list.
 */
package ralrorio.com.ralrorio.adapters;

import ralrorio.com.ralrorio.R;
import ralrorio.com.ralrorio.models.Section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {

    /**
     * Shares the constructor's list object; the caller's changes show up in getItemCount and
     * clicks without a copy.
     */
    ArrayList<Section> sections;
    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        holder.titleView.setText(sections.get(position).getTitle());
        holder.iconView.setImageResource(sections.get(position).getIconRes());
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.section_item, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    /**
     * Click listener for section items
     */

    public interface OnItemClickListener {
        void onItemClick(Section section);
    }

    public SectionAdapter(ArrayList<Section> files, OnItemClickListener listener) {
        this.sections = files;
        this.listener = listener;

    }

    /**
     * An inner class, not a static one, so a click can reach the adapter's sections and listener.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        ImageView iconView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.section_title);
            iconView = itemView.findViewById(R.id.section_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION while the item is being removed or a layout is pending;
            // the guard stops a get(-1).
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                Section clickedSection = sections.get(position);
                listener.onItemClick(clickedSection);
            }
        }
    }

}
