package com.obdario.express.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.List;

/**
 * The server's answer about the user's own expressions (list, upload, delete, sort): the
 * expressions concerned.
 */
public class ExpressBean extends BaseBean {

    public List<ExpressionImageInfo> data;
}
