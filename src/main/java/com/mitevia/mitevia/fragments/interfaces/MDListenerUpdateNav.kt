package com.mitevia.mitevia.fragments.interfaces

/**
 * Handed to MDFragProfile by the main activity; it calls no member.
 */
interface MDListenerUpdateNav
