/*
 * Posted on iv_car_logo by AuthCarActivity after a brand is chosen; when it runs, it loads the
 * brand's image into that view through ImageLoader2.
 */
package com.obdario.me.view.activity.kt

import com.rensavio.android.sdk.image.ImageLoader2
import com.obdario.me.model.bean.CarBrandData
import kotlinx.android.synthetic.main.activity_auth_car.*

internal class CarLogoLoader(private val data: CarBrandData, private val activity: AuthCarActivity) : Runnable {

    override fun run() {
        ImageLoader2.getInstance().displayImage(activity, data.image, activity.iv_car_logo, 0)
    }
}
