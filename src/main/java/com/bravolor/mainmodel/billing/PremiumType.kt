/*
 * Premium tiers derived from purchases; Old is built from any other product id.
 */
package com.bravolor.mainmodel.billing

sealed class PremiumType {
        object Standard: PremiumType()
        object Pro: PremiumType()
        object Simple: PremiumType()
        class Old(sku: String): PremiumType()
}
