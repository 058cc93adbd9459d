/*
 * Holds one string LiveData that the ViewModel exposes for observers.
 */
package com.bravolor.mainmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MainViewModel:ViewModel(){
    val _data: LiveData<String> = MutableLiveData<String>()
}
