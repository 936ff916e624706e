package com.melrovel.design.text;

/**
 * Empty abstract base type; it declares no members of its own.
 */
public abstract class LetterObject {
}
