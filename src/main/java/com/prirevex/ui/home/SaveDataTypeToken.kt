/*
 * Lets Gson read the stored list as ArrayList<CommonModel>, keeping its generic type despite
 * erasure.
 */
package com.prirevex.ui.home

import com.google.gson.reflect.TypeToken
import com.prirevex.constant.CommonModel

class SaveDataTypeToken : TypeToken<ArrayList<CommonModel>>() {
}
