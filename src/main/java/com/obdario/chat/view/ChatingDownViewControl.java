/*
 * Builds a four-column grid page of the app's default faces. When attached to a window, it
 * collects face ids counting up from 0 until FaceUtil gives no text for an id, points each at its
 * drawable image, and hands the list to a FaceListControl adapter. A tap looks the face up in that
 * adapter and passes it, together with the page's MyViewFlowsType, to the listener set by
 * setOnFaceClickListener.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * An expression page of the chat input: the app's faces (ids 0 on, as FaceUtil names them) in a
 * grid; a tap reports the face with the page's type.
 */
public class ChatingDownViewControl extends GridView {

    private final FaceListControl faceAdapter = new FaceListControl();
    /**
     * Stays BigFace2 unless setViewFlowType changes it. It is read at tap time, so a change
     * applies to every later tap.
     */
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
        List<ExpressionImageInfo> faces = new ArrayList<>();
        // Each attach rebuilds the list, and setFaces replaces rather than appends, so repeated
        // attaches add no duplicates.
        for (int id = 0; !FaceUtil.faceIdToText(String.valueOf(id)).isEmpty(); id++) {
            ExpressionImageInfo face = new ExpressionImageInfo();
            face.faceId = String.valueOf(id);
            face.faceUrl = "drawable://" + FaceUtil.getFaceRes(face.faceId, FaceUtil.FaceType.DefaultFace);
            faces.add(face);
        }
        faceAdapter.setFaces(faces);
    }
}
