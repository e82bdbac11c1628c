/*
 * Shows a list of ComponentData rows in a RecyclerView, each row a single TextView holding the
 * item's title. setItems replaces the held copy and redraws the list, and a tap on a row passes
 * that row's item to the presenter's onComponentClick. The presenter type must be both a
 * ListPresenter and an OnComponentClickListener so that rows can call it.
 */
package com.elberex.core.screens.select_screen;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elberex.core.R;
import com.elberex.core.data.ComponentData;
import com.elberex.core.data.TitleComponent;
import com.elberex.core.data.components.OnComponentClickListener;
import com.elberex.screens.android.screen.list.ListAndroidView;
import com.elberex.screens.android.screen.list.ListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The view of a screen to pick one item of a list: each row shows the item's title, a tap hands the item to the
 * presenter.
 */
public abstract class SelectListView<P extends ListPresenter<?, ?, ?, ?> & OnComponentClickListener>
        extends ListAndroidView<P> {

    /**
     * The adapter reads only this list; setItems copies the caller's elements, so later changes to
     * the caller's list are not seen.
     */
    private final List<ComponentData> items = new ArrayList<>();

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass; inflating with
            // attachToRoot false leaves it to RecyclerView to add the row.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_select_list, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The row layout's root must be a TextView, and the item's data must hold a
            // TitleComponent under its class, or the casts fail.
            ComponentData item = items.get(position);
            ((TextView) holder.itemView).setText(((TitleComponent) item.getData().get(TitleComponent.class)).getTitle());
            holder.itemView.setOnClickListener(v -> presenter.onComponentClick(item, null));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    };

    public int getMenuResourceId() {
        return 0;
    }

    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        recyclerView.setAdapter(adapter);
    }

    public void setItems(List<ComponentData> items) {
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }
}
