// Stand-in for Vertex AI in Firebase (firebase-vertexai, not served here): gives the stand-in model
// (see GenerativeModel), which answers from the prompt alone, without any service.
package com.google.firebase.vertexai

import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp

class FirebaseVertexAI internal constructor(val app: FirebaseApp) {

    fun generativeModel(modelName: String): GenerativeModel = GenerativeModel(modelName)
}

fun Firebase.vertexAI(app: FirebaseApp): FirebaseVertexAI = FirebaseVertexAI(app)
