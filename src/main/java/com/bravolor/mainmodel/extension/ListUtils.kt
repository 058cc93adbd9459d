package com.bravolor.mainmodel.extension

class ListUtils {

    companion object {
        /**
         * Function to join the characters of a String with separator, prefix and postfix
         *
         * @param separator Text placed between the joined characters
         * @param prefix Text placed before the joined result
         * @param postfix Text placed after the joined result
         * @param input Text to separate character by character and then join
         */
        fun joinTo(
            separator: String = "",
            prefix: String = "",
            postfix: String = "",
            input: String
        ): String {
            // Each character becomes a one-letter string; joinTo("-", "[", "]", "abc") gives
            // "[a-b-c]".
            return joinTo(separator, prefix, postfix, input.toList().map { it.toString() })
        }

        /**
         * Function to join List of Strings with separator, prefix and postfix
         *
         * @param separator Text placed between the joined items
         * @param prefix Text placed before the joined result
         * @param postfix Text placed after the joined result
         * @param input List of Strings to join
         */
        fun joinTo(
            separator: String = "",
            prefix: String = "",
            postfix: String = "",
            input: List<String>
        ): String {
            // Empty input gives only prefix plus postfix, e.g. "[]".
            return input.joinToString(separator, prefix, postfix)
        }
    }
}
