/*
 * Draws a word as a row of letter cells: build() empties mainView and then adds one
 * WordleLetterItem per character, uppercased, with a margin of 1 on every side. mainView must be a
 * ViewGroup and must be set before build() is called.
 */
package com.bravolor.mainmodel.helper.training.listening

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.bravolor.mainmodel.extension.margin
import com.bravolor.mainmodel.helper.wordle.WordleLetterItem

class WordCell(val context: Context) {
    var mainView: View? = null
    var word: String = ""

    fun build(){
        (mainView as ViewGroup).removeAllViews()

        for (char in word){
            val cell = WordleLetterItem(context)
            (mainView as ViewGroup).addView(cell)
            cell.margin(1f,1f,1f,1f)
            cell.setText(char.toString().uppercase())
        }
    }
}
