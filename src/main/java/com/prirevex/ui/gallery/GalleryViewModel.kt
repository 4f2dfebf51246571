/*
 * Holds the message shown when there are no saved entries, exposed to observers as read-only
 * LiveData that starts with "No save list".
 */
package com.prirevex.ui.gallery

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class GalleryViewModel : ViewModel() {

    private val _text = MutableLiveData<String>().apply {
        value = "No save list"
    }
    val text: LiveData<String> = _text
}
