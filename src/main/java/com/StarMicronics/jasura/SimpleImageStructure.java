/*
 * Declares an empty package-private class with no members.
 */
package com.StarMicronics.jasura;

class SimpleImageStructure {
}
