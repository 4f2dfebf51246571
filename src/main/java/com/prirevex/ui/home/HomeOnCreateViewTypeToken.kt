/*
 * Captures ArrayList<String> so Gson can parse JSON string arrays back into lists.
 */
package com.prirevex.ui.home

import com.google.gson.reflect.TypeToken

class HomeOnCreateViewTypeToken : TypeToken<ArrayList<String>>() {
}
