// Stand-in for BaseRecyclerViewAdapterHelper 2.x (BaseMultiItemQuickAdapter): one layout per item type, and expandable
// items whose sub-items are inserted below them (expand) or taken out again (collapse).
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, layouts.get(viewType));
    }

    /** Shows the sub-items of the expandable item at this adapter position (re-inserting them if already shown). */
    public int expand(int position, boolean animate, boolean shouldNotify) {
        int index = position - getHeaderLayoutCount();
        if (!(getItem(index) instanceof IExpandable)) {
            return 0;
        }
        IExpandable<?> item = (IExpandable<?>) getItem(index);
        // The library leaves an item that is already expanded as it is and returns 0; this stub
        // takes its sub-items out and inserts them again.
        int removed = item.isExpanded() ? removeSubTree(item) : 0;
        item.setExpanded(true);
        int added = insertSubTree(index + 1, item);
        // The animate flag is ignored here, so range notifications are always sent; the library
        // calls notifyDataSetChanged instead when animate is false.
        if (shouldNotify) {
            if (removed > 0) {
                notifyItemRangeRemoved(position + 1, removed);
            }
            notifyItemChanged(position);
            if (added > 0) {
                notifyItemRangeInserted(position + 1, added);
            }
        }
        return added;
    }

    public int expand(int position) {
        return expand(position, true, true);
    }

    /** Hides the sub-items (and their shown sub-items) of the expandable item at this adapter position. */
    public int collapse(int position) {
        int index = position - getHeaderLayoutCount();
        if (!(getItem(index) instanceof IExpandable)) {
            return 0;
        }
        IExpandable<?> item = (IExpandable<?>) getItem(index);
        int removed = removeSubTree(item);
        item.setExpanded(false);
        notifyItemChanged(position);
        if (removed > 0) {
            notifyItemRangeRemoved(position + 1, removed);
        }
        return removed;
    }

    @SuppressWarnings("unchecked")
    private int insertSubTree(int index, IExpandable<?> item) {
        int count = 0;
        if (item.getSubItems() != null) {
            for (Object sub : item.getSubItems()) {
                mData.add(index + count, (T) sub);
                count++;
                if (sub instanceof IExpandable && ((IExpandable<?>) sub).isExpanded()) {
                    count += insertSubTree(index + count, (IExpandable<?>) sub);
                }
            }
        }
        return count;
    }

    private int removeSubTree(IExpandable<?> item) {
        int count = 0;
        if (item.getSubItems() != null) {
            for (Object sub : item.getSubItems()) {
                if (sub instanceof IExpandable && ((IExpandable<?>) sub).isExpanded()) {
                    count += removeSubTree((IExpandable<?>) sub);
                }
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i) == sub) {
                        mData.remove(i);
                        count++;
                        break;
                    }
                }
            }
        }
        return count;
    }
}
