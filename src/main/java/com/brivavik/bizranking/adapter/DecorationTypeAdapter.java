/*
 * Builds a fixed three-section list: position 0 shows category information in a nested list,
 * position 1 a price suggestion list and position 2 a project suggestion list. Each section's
 * holder owns its own nested RecyclerView and child adapter. Data arrives through updateData. The
 * expand methods act as an accordion, marking one section uncollapsed and the other two collapsed,
 * and each flag is passed to that section's clearSelection on the next bind. Clicks inside any
 * child list are forwarded to one OnDecorationTypeItemClickListener, so the host must set that
 * listener to react to selections.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CategoryView;
import com.brivavik.bizranking.network.bean.DecorationConstructionCategoryView;

import java.util.List;

public class DecorationTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_INFORMATION = 0;

    private static final int TYPE_PRICE_SUGGEST = 1;

    private static final int TYPE_PROJECT_SUGGEST = 2;

    private Context context;

    private List<CategoryView> categories;

    private List<DecorationConstructionCategoryView> projects;

    /**
     * All three flags start false, so no section is marked collapsed until one of the expand
     * methods is called.
     */
    private boolean informationCollapsed = false;

    private boolean priceCollapsed = false;

    private boolean projectCollapsed = false;

    /**
     * True while the information section holds more than three categories and the user has not
     * tapped the expand link. It decides both the link's visibility and whether the child list is
     * told it is expanded.
     */
    private boolean expandable;

    private OnDecorationTypeItemClickListener itemClickListener;

    public DecorationTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Each expand method writes every flag, so exactly one section ends uncollapsed. A full rebind
     * is needed because all three section holders read these flags in onBindViewHolder.
     */
    public void expandInformation() {
        informationCollapsed = false;
        priceCollapsed = true;
        projectCollapsed = true;
        notifyDataSetChanged();
    }

    public void expandPriceSuggest() {
        informationCollapsed = true;
        priceCollapsed = false;
        projectCollapsed = true;
        notifyDataSetChanged();
    }

    public void expandProjectSuggest() {
        informationCollapsed = true;
        priceCollapsed = true;
        projectCollapsed = false;
        notifyDataSetChanged();
    }

    /**
     * A null argument keeps the list already held, so either list can be refreshed alone.
     * expandable is recomputed from the kept categories each time. A refresh with 5 categories
     * therefore shows the expand link again even after the user tapped it, while with 3 or fewer
     * it stays hidden.
     */
    public void updateData(List<CategoryView> categories, List<DecorationConstructionCategoryView> projects) {
        if (categories != null) {
            this.categories = categories;
        }
        if (projects != null) {
            this.projects = projects;
        }
        expandable = this.categories != null && this.categories.size() > 3;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnDecorationTypeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InformationViewHolder) {
            ((InformationViewHolder) holder).informationAdapter.setData(categories);
            ((InformationViewHolder) holder).informationAdapter.setExpanded(!expandable);
            ((InformationViewHolder) holder).expandView.setVisibility(expandable ? View.VISIBLE : View.GONE);
            ((InformationViewHolder) holder).expandView.setOnClickListener(v -> {
                // Clearing expandable and rebinding makes the next bind hide this link and pass
                // true to setExpanded; it stays so until updateData recomputes it.
                expandable = false;
                notifyDataSetChanged();
            });
            ((InformationViewHolder) holder).informationAdapter.clearSelection(informationCollapsed);
        } else if (holder instanceof PriceSuggestViewHolder) {
            ((PriceSuggestViewHolder) holder).priceSuggestAdapter.clearSelection(priceCollapsed);
        } else if (holder instanceof ProjectSuggestViewHolder) {
            ((ProjectSuggestViewHolder) holder).projectSuggestAdapter.clearSelection(projectCollapsed);
            ((ProjectSuggestViewHolder) holder).projectSuggestAdapter.setData(projects);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_INFORMATION) {
            return new InformationViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_decoration_information, parent, false));
        } else if (viewType == TYPE_PRICE_SUGGEST) {
            return new PriceSuggestViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_decoration_price_suggest, parent, false));
        } else {
            return new ProjectSuggestViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_decoration_project_suggest, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        // Always three sections, whatever data is held, so sections also bind while categories or
        // projects are still null.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_INFORMATION;
        } else if (position == 1) {
            return TYPE_PRICE_SUGGEST;
        } else {
            return TYPE_PROJECT_SUGGEST;
        }
    }

    class InformationViewHolder extends RecyclerView.ViewHolder {

        DecorationInformationAdapter informationAdapter;

        TextView expandView;

        public InformationViewHolder(@NonNull View itemView) {
            super(itemView);

            expandView = itemView.findViewById(R.id.expand_tv);
            RecyclerView recyclerView = itemView.findViewById(R.id.informations_rv);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The child adapter reports a row index, which is passed on unchanged; the null check
            // lets clicks arrive before a listener is set.
            recyclerView.setAdapter(informationAdapter = new DecorationInformationAdapter(context, position -> {
                if (itemClickListener != null) {
                    itemClickListener.onInformationClick(position);
                }
            }));
            ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    class PriceSuggestViewHolder extends RecyclerView.ViewHolder {

        DecorationPriceSuggestAdapter priceSuggestAdapter;

        public PriceSuggestViewHolder(@NonNull View itemView) {
            super(itemView);

            RecyclerView recyclerView = itemView.findViewById(R.id.price_suggests_rv);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The value from the child adapter is forwarded as the int price argument.
            recyclerView.setAdapter(priceSuggestAdapter = new DecorationPriceSuggestAdapter(context, data -> {
                if (itemClickListener != null) {
                    itemClickListener.onPriceSuggestClick(data);
                }
            }));
            ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    class ProjectSuggestViewHolder extends RecyclerView.ViewHolder {

        DecorationProjectSuggestAdapter projectSuggestAdapter;

        public ProjectSuggestViewHolder(@NonNull View itemView) {
            super(itemView);

            RecyclerView recyclerView = itemView.findViewById(R.id.project_suggests_rv);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(projectSuggestAdapter = new DecorationProjectSuggestAdapter(context, position -> {
                if (itemClickListener != null) {
                    // The child position is used as an index into this adapter's projects list,
                    // which is the list handed to the child in onBindViewHolder.
                    itemClickListener.onProjectClick(projects.get(position));
                }
            }));
            ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Callbacks for the three sections: a category row index, a price value, and the chosen
     * project object looked up from projects.
     */
    public interface OnDecorationTypeItemClickListener {

        void onInformationClick(int position);

        void onPriceSuggestClick(int price);

        void onProjectClick(DecorationConstructionCategoryView project);
    }
}
