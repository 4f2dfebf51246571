/*
 * Gives Gson the generic type ArrayList of nullable CommonModel for deserializing.
 */
package com.prirevex.ui.fragment

import com.google.gson.reflect.TypeToken
import com.prirevex.constant.CommonModel

import java.util.ArrayList

class EditTypeViewTypeToken : TypeToken<ArrayList<CommonModel?>?>()
