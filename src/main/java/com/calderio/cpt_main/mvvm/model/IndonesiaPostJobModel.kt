/*
 * Subclass of PostJobModel that adds nothing and inherits all its behaviour.
 */
package com.calderio.cpt_main.mvvm.model

class IndonesiaPostJobModel : PostJobModel() {
}
