/*
 * Shows one clickable name per row for either companies or AC models. Each item is first turned
 * into a NameKey, so both kinds share the same row layout and binding. A click reports the row's
 * bound position to a listener, which indexes its own list. The notify methods swap in a new list
 * and redraw all rows.
 */
package com.ralrorio.actech.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrorio.actech.R;
import com.ralrorio.actech.fragments.ErrorCodeFragment;
import com.ralrorio.actech.models.ACModel;
import com.ralrorio.actech.models.Company;
import com.ralrorio.actech.models.NameKey;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.ViewHolder> {

    public static final String TAG = CompanyAdapter.class.getSimpleName();

    private ArrayList<Integer> mSectionPositions;

    private List<NameKey> mCompanyList;

    private ErrorCodeFragment.OnItemClickListener mListener;

    /**
     * The unused int only makes this overload differ from the Company one, since List<ACModel> and
     * List<Company> erase to the same type.
     */
    public CompanyAdapter(List<ACModel> modelsList, ErrorCodeFragment.OnItemClickListener listener, int ac) {
        mListener = listener;
        this.mCompanyList = fromModels(modelsList);

        Log.d(TAG, "CompanyAdapter: ACMODEL " + modelsList.size() + " " + this.mCompanyList.size());
    }

    public CompanyAdapter(List<Company> companyList, ErrorCodeFragment.OnItemClickListener listener) {
        mListener = listener;
        this.mCompanyList = fromCompany(companyList);

        Log.d(TAG, "CompanyAdapter: Company " + companyList.size() + " " + this.mCompanyList.size());
    }

    /**
     * Keeps the input order and size, one NameKey per company, and an empty list gives an empty
     * adapter.
     */
    private List<NameKey> fromCompany(List<Company> companyList) {
        List<NameKey> nameKeyList = new ArrayList<>();

        for (Company c : companyList) {
            nameKeyList.add(c.toNameKey());
        }
        return nameKeyList;
    }

    private List<NameKey> fromModels(List<ACModel> modelsList) {
        List<NameKey> list = new ArrayList<>();

        for (ACModel model : modelsList) {
            list.add(model.toNameKey());
        }
        return list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_name,
                parent, false);
        Log.d(TAG, "onCreateViewHolder: TAG MADE");

        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the name is shown, and the position is stored so the click listener can report it.
        holder.bind(mCompanyList.get(position).name, position);
    }

    @Override
    public int getItemCount() {
        return mCompanyList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView companyNameTV;
        /**
         * Set on every bind, so a recycled holder reports the row it shows now rather than the row
         * it was created for.
         */
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            companyNameTV = itemView.findViewById(R.id.company_name_tv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener gets a position into the list it gave the adapter, and this
                    // matches because fromCompany and fromModels keep order and size.
                    mListener.onItemClick(position);
                }
            });
        }

        void bind(String companyName, int pos) {
            companyNameTV.setText(companyName);
            position = pos;
        }
    }

    public void notifyFromCompanyData(List<Company> companies) {

        // Rebuilds the whole list and redraws every row, with no finer change events.
        mCompanyList = fromCompany(companies);
        super.notifyDataSetChanged();
    }

    public void notifyFromACModelData(List<ACModel> models) {
        mCompanyList = fromModels(models);
        super.notifyDataSetChanged();
    }

    private void openErrorCodeFragment(Company company) {

    }

}
