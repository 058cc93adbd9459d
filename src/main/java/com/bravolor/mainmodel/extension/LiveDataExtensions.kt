/*
 * Each helper mutates the current list in place, or a fresh empty one when value is null, then
 * assigns it back to value so observers are notified; setValue must run on the main thread.
 */
package com.bravolor.mainmodel.extension

import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<MutableList<T>?>.addNewItem(item: T) {
    val updateValue = value ?: mutableListOf()
    updateValue.add(item)
    value = updateValue
}

fun <T> MutableLiveData<MutableList<T>?>.addNewItemAt(index: Int, item: T) {
    val updatedValue = value ?: mutableListOf()
    updatedValue.add(index, item)
    value = updatedValue
}

fun <T> MutableLiveData<MutableList<T>?>.removeItemAt(index: Int) {
    // A null or empty list is replaced with an empty one and observers still fire, but nothing is
    // removed.
    if(value.isNullOrEmpty()){
        value = mutableListOf()
        return
    }

    val updatedValue = value
    updatedValue?.removeAt(index)
    value = updatedValue
}

fun <T> MutableLiveData<MutableList<T>?>.removeLastItem() {
    if(value.isNullOrEmpty()){
        value = mutableListOf()
        return
    }

    val updatedValue = value
    updatedValue?.removeAt(updatedValue.size - 1)
    value = updatedValue
}
