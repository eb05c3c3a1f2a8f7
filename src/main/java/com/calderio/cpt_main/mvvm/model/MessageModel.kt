/*
 * Empty model class with no members or behaviour of its own.
 */
package com.calderio.cpt_main.mvvm.model

class MessageModel {
}
