package com.mitevia.mitevia.fragments.interfaces

/**
 * Held by NetworkChangeReceiver for connectivity changes; it calls no member.
 */
interface ADListenerConection
