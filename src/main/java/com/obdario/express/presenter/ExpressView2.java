package com.obdario.express.presenter;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.List;

public interface ExpressView2 extends BaseView<ExpressPresenter> {

	/**
	 * Receives the reordered list once its rows are rewritten, each item carrying its new local
	 * id.
	 */
	void onExpressionsSaved(List<ExpressionImageInfo> expressionList);

	void onExpressionsChanged();

	void onExpressionListLoaded(List<ExpressionImageInfo> expressionList);
	void showExpression(ExpressionImageInfo expressionInfo);

	/** A request failed; error is null when the answer could not be read. */
	void showError(NetError error);
}
