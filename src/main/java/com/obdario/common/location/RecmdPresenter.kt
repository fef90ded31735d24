/*
 * Presenter type for RecmdListView that adds no members of its own.
 */
package com.obdario.common.location

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter

interface RecmdPresenter : BasePresenter
