// Stands in for velosmobile.utils.SectionableAdapter, the sectioned grid adapter of a sample
// project that no registry serves. Written from its subclasses here (the BookcaseAdapter classes
// and BookCaseArrayAdapter): a BaseAdapter whose list rows each hold up to itemsPerRow data items
// of one section, the first row of a section showing the section's header.
package velosmobile.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * The row layout (rowLayoutId) holds a header view (headerId, a TextView to show the header
 * text) and an item holder (itemHolderId): each child of the holder is one cell, and a holder
 * without children is itself the one cell (then itemsPerRow must be 1). Cells beyond
 * itemsPerRow are hidden; when the holder has fewer, the first cell of a fresh copy of the row is
 * added. bindView gets each cell with the item's data position, counted through the sections in
 * order; positions given to getView and getItemId are row positions.
 */
public abstract class SectionableAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final int mRowLayoutId;
	private final int mHeaderId;
	private final int mItemHolderId;
	private final int mItemsPerRow;
	/** The cells of each row view made so far, for reusing a convertView. */
	private final WeakHashMap<View, ArrayList<View>> mCells = new WeakHashMap<View, ArrayList<View>>();

	public SectionableAdapter(LayoutInflater inflater, int rowLayoutId, int headerId,
			int itemHolderId, int itemsPerRow) {
		mInflater = inflater;
		mRowLayoutId = rowLayoutId;
		mHeaderId = headerId;
		mItemHolderId = itemHolderId;
		mItemsPerRow = Math.max(1, itemsPerRow);
	}

	/** Number of data items over all sections. */
	protected abstract int getDataCount();

	protected abstract int getSectionsCount();

	protected abstract int getCountInSection(int section);

	/** The section that holds the data position. */
	protected abstract int getTypeFor(int position);

	protected abstract String getHeaderForSection(int section);

	/** Fills one cell with the data item at the position. */
	protected abstract void bindView(View cell, int position);

	/** A tap on a section header, with the header's text. */
	protected abstract void onHeaderClick(String header);

	private int rowsIn(int section) {
		int n = getCountInSection(section);
		return (n + mItemsPerRow - 1) / mItemsPerRow;
	}

	@Override
	public int getCount() {
		int rows = 0;
		for (int s = 0; s < getSectionsCount(); s++) {
			rows += rowsIn(s);
		}
		return rows;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Find the section of this row, the row's place in it, and the data position the
		// section starts at.
		int section = 0;
		int rowInSection = position;
		int firstOfSection = 0;
		int sections = getSectionsCount();
		while (section < sections - 1 && rowInSection >= rowsIn(section)) {
			rowInSection -= rowsIn(section);
			firstOfSection += getCountInSection(section);
			section++;
		}

		View row = convertView;
		ArrayList<View> cells = row == null ? null : mCells.get(row);
		if (cells == null) {
			row = mInflater.inflate(mRowLayoutId, parent, false);
			cells = makeCells(row, parent);
			mCells.put(row, cells);
		}

		View header = row.findViewById(mHeaderId);
		if (header != null) {
			if (rowInSection == 0) {
				final String text = getHeaderForSection(section);
				if (header instanceof TextView) {
					((TextView) header).setText(text);
				}
				header.setVisibility(View.VISIBLE);
				header.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onHeaderClick(text);
					}
				});
			} else {
				header.setVisibility(View.GONE);
			}
		}

		int inSection = section < sections ? getCountInSection(section) : 0;
		for (int i = 0; i < cells.size(); i++) {
			View cell = cells.get(i);
			int index = rowInSection * mItemsPerRow + i;
			if (index < inSection) {
				cell.setVisibility(View.VISIBLE);
				bindView(cell, firstOfSection + index);
			} else {
				cell.setVisibility(View.INVISIBLE);
			}
		}
		return row;
	}

	private ArrayList<View> makeCells(View row, ViewGroup parent) {
		ArrayList<View> cells = new ArrayList<View>();
		View found = row.findViewById(mItemHolderId);
		if (!(found instanceof ViewGroup) || ((ViewGroup) found).getChildCount() == 0) {
			cells.add(found != null ? found : row);
			return cells;
		}
		ViewGroup holder = (ViewGroup) found;
		for (int i = 0; i < holder.getChildCount(); i++) {
			if (i < mItemsPerRow) {
				cells.add(holder.getChildAt(i));
			} else {
				holder.getChildAt(i).setVisibility(View.GONE);
			}
		}
		while (cells.size() < mItemsPerRow) {
			ViewGroup other = (ViewGroup) mInflater.inflate(mRowLayoutId, parent, false)
					.findViewById(mItemHolderId);
			View cell = other.getChildAt(0);
			other.removeView(cell);
			holder.addView(cell);
			cells.add(cell);
		}
		return cells;
	}
}
