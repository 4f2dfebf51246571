/*
 * Gives Gson the generic type ArrayList of CommonModel for deserializing.
 */
package com.prirevex.ui.fragment

import com.google.gson.reflect.TypeToken
import com.prirevex.constant.CommonModel

import java.util.ArrayList

class SaveTableListTypeToken : TypeToken<ArrayList<CommonModel>?>()
