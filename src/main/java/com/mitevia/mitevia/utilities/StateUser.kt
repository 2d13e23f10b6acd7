/*
 * Defines the two possible outcomes of a user deletion.
 */
package com.mitevia.mitevia.utilities

sealed class StateUser{
    object userDeleteSuccess : StateUser()
    object userDeleteFail : StateUser()
}
