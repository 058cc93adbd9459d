// Stand-in for Vertex AI in Firebase (firebase-vertexai, not served here): a refused or failed request.
package com.google.firebase.vertexai.type

open class FirebaseVertexAIException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
