/*
 * Sends a text prompt on the IO dispatcher to a Vertex AI generative model tied to the given
 * FirebaseApp and model name, and reports the outcome as a success flag plus text.
 */
package com.bravolor.mainmodel.utilities

import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.vertexai.GenerativeModel
import com.google.firebase.vertexai.type.FirebaseVertexAIException
import com.google.firebase.vertexai.vertexAI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class GeminiRepository(
    val model:String,
    val firebaseApp: FirebaseApp) {

    /**
     * Created on first use, so constructing the repository does no Firebase work.
     */
    private val generativeModel: GenerativeModel by lazy {
        Firebase.vertexAI(firebaseApp)
            .generativeModel(model)
    }


    suspend fun generateContent(prompt: String): Pair<Boolean, String> = withContext(Dispatchers.IO) {
        try {
            val response = generativeModel.generateContent(prompt)
            // A reply without text still counts as success, with an empty string as the second
            // value.
            Pair(true, response.text ?: "")
        } catch (e: FirebaseVertexAIException) {
            e.printStackTrace()
            Timber.v("aimorgan: -------------------- 2-${e.message}--")
            Pair(false, e.message ?: "")
        }
    }

}
