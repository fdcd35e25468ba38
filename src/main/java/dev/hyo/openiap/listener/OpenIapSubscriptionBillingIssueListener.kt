/*
 * Single-method callback interface that hands an implementer one o45 purchase argument.
 */
package dev.hyo.openiap.listener

import unnamed.o45

interface OpenIapSubscriptionBillingIssueListener {
    fun onSubscriptionBillingIssue(purchase: o45)
}
