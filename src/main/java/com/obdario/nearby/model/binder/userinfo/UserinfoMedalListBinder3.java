/*
 * Binds each medal entity to a view holder that loads the medal image and sizes a spacer view. The
 * spacer's width is computed once per holder from the screen width. The spacer is hidden only at
 * nonzero positions that are divisible by three.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.iliaohl.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.more.entity.MedalEntity;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoMedalListBinder3 extends ItemViewBinder<MedalEntity, UserinfoMedalListBinder3.ViewHolder> {

	@Override
	protected void onBindViewHolder(UserinfoMedalListBinder3.ViewHolder holder, MedalEntity item) {
		// A null image URL is passed on as an empty string rather than null.
		ImageLoader2.getInstance().display(StringUtils.nullToEmpty(item.getImage()), holder.medalImage);
		// Position 0 keeps the spacer. Positions 3, 6 and 9 hide it, and positions 1, 2, 4 and 5
		// show it.
		if (getPosition(holder) != 0 && (getPosition(holder) % 3) == 0) {
			holder.spaceView.setVisibility(View.GONE);
		} else {
			holder.spaceView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	@NonNull
	protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View root = inflater.inflate(R.layout.item_userinfo_medal_list3, parent, false);
		return new ViewHolder(root);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		private ImageView medalImage;
		private View spaceView;

		ViewHolder(@NonNull final View itemView) {
			super(itemView);
			medalImage = itemView.findViewById(R.id.iv_medal);
			spaceView = itemView.findViewById(R.id.space_view);

			// Screen width minus two 20dp margins and four 53dp slots, split into three gaps. For
			// example, on a 1080px screen at density 3: (1080 − 120 − 636) / 3 = 108px.
			int widthSpace = (DensityUtil.getScreenWidth() - DensityUtil.dpToPx(itemView.getContext(), 20.0F) * 2 - DensityUtil.dpToPx(itemView.getContext(), 53.0F) * 4) / 3;

			// The cast only succeeds when the spacer's parent is a LinearLayout; any other parent
			// throws ClassCastException.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
			params.width = widthSpace;
			spaceView.setLayoutParams(params);
		}
	}
}
