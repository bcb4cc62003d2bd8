/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.belnedor.bpis.activity;

class UnusedPlaceholder {
}
