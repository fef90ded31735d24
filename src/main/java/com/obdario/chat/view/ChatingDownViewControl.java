package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.express.presenter.ExpressPresenterImpl;
import com.rensavio.android.data.callback.DataCallback;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.List;

/**
 * An expression page of the chat input: the user's own expressions (loaded from the server when
 * the page is attached) in a grid; a tap reports the expression with the page's type.
 */
public class ChatingDownViewControl extends GridView {

    private final FaceListControl faceAdapter = new FaceListControl();
    private MyViewFlowsType viewFlowType = MyViewFlowsType.BigFace2;
    private FaceListControl.OnFaceClickListener faceClickListener;

    public ChatingDownViewControl(Context context) {
        this(context, null);
    }

    public ChatingDownViewControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        setAdapter(faceAdapter);
        setOnItemClickListener((parent, view, position, id) -> {
            if (faceClickListener != null) {
                faceClickListener.onFaceClick(viewFlowType, faceAdapter.getItem(position));
            }
        });
    }

    public void setViewFlowType(MyViewFlowsType viewFlowType) {
        this.viewFlowType = viewFlowType;
    }

    public void setOnFaceClickListener(FaceListControl.OnFaceClickListener listener) {
        this.faceClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        new ExpressPresenterImpl().loadExpressionList(2, 0, 100, new DataCallback<List<ExpressionImageInfo>>() {
            @Override
            public void onSuccess(List<ExpressionImageInfo> data) {
                faceAdapter.setFaces(data);
            }

            @Override
            public void onFailure(NetError error) {
            }
        });
    }
}
