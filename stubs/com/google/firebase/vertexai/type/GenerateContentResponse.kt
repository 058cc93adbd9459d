// Stand-in for Vertex AI in Firebase (firebase-vertexai, not served here): a model answer.
package com.google.firebase.vertexai.type

class GenerateContentResponse internal constructor(val text: String?)
