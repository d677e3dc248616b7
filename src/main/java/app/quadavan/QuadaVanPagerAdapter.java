/*
 * Turns a list of QuadaVanItems into ViewPager pages, inflating a gesture or article-reader-icon
 * page layout for each item according to the type it was built with. Each page view is itself the
 * key object returned from instantiateItem. That is why isViewFromObject compares by identity, and
 * why destroyItem can cast the key back to a View and remove it.
 */
package app.quadavan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import at.apa.pdfwlclient.vrm_zentralhessen.R;

import app.quadavan.QuadaVanDialogFragment.QuadaVanType;
import app.util.StringUtils;

import java.util.List;

public class QuadaVanPagerAdapter extends PagerAdapter {

	private QuadaVanType type;
	private List<QuadaVanItem> items;

	public QuadaVanPagerAdapter(QuadaVanType type, List<QuadaVanItem> items) {
		this.type = type;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object item) {
		return item == view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without a parent, so the layout's root layout attributes are dropped and the
		// container's defaults apply on addView.
		LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = null;
		if (type.name().equals(QuadaVanType.QUADAVAN_SHOW_PDFREADER_GESTURES.name())) {
			view = inflater.inflate(R.layout.item_quadavan_pdfgestures, null);
		} else if (type.name().equals(QuadaVanType.QUADAVAN_SHOW_ARTICLEREADER_ICONS.name())) {
			view = inflater.inflate(R.layout.item_quadavan_articlereadericons, null);
		}

		TextView textViewTitle = (TextView) view.findViewById(R.id.quadavan_title);
		TextView textViewText = (TextView) view.findViewById(R.id.quadavan_text);
		ImageView imageView = (ImageView) view.findViewById(R.id.quadavan_icon);

		QuadaVanItem item = items.get(position);
		// Title and text are trimmed and set only when non-empty, and the icon only when its id is
		// non-zero; otherwise the layout's own defaults stay visible.
		if (!StringUtils.isEmpty(item.getTitle())) {
			textViewTitle.setText(item.getTitle().trim());
		}
		if (!StringUtils.isEmpty(item.getText())) {
			textViewText.setText(item.getText().trim());
		}
		if (!(item.getIconResId() == 0)) {
			imageView.setImageResource(item.getIconResId());
		}

		container.addView(view);

		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
