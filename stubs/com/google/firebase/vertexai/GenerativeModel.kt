// Stand-in for Vertex AI in Firebase (firebase-vertexai, not served here): a plain local model whose
// answer is computed from the prompt it gets: the prompt's key terms by frequency and its sentences as a
// list, in the markdown the app formats (**bold**, line breaks). A blank prompt is refused as the service does.
package com.google.firebase.vertexai

import com.google.firebase.vertexai.type.FirebaseVertexAIException
import com.google.firebase.vertexai.type.GenerateContentResponse

class GenerativeModel internal constructor(val modelName: String) {

    suspend fun generateContent(prompt: String): GenerateContentResponse {
        if (prompt.isBlank()) {
            throw FirebaseVertexAIException("The prompt is empty.")
        }
        val words = Regex("""[\p{L}\p{N}'-]+""").findAll(prompt).map { it.value }.toList()
        val keyTerms = words.filter { it.length > 3 }
            .groupingBy { it.lowercase() }.eachCount()
            .entries.sortedByDescending { it.value }
            .take(5).map { it.key }
        val sentences = prompt.split(Regex("""(?<=[.!?])\s+|\n+""")).map { it.trim() }.filter { it.isNotEmpty() }
        val text = buildString {
            append("**").append(keyTerms.joinToString(", ")).append("**\n")
            append(modelName).append(": ").append(words.size).append(" words, ")
                .append(sentences.size).append(" sentences.\n")
            sentences.forEach { append("- ").append(it).append('\n') }
        }
        return GenerateContentResponse(text.trimEnd())
    }
}
