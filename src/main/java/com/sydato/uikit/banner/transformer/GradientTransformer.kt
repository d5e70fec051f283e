/*
 * Declares an empty class with no supertype and no members.
 */
package com.sydato.uikit.banner.transformer

class GradientTransformer
