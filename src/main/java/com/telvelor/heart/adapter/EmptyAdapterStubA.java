/*
 * Declares an empty package-private class with no fields, methods or explicit constructor.
 */
package com.telvelor.heart.adapter;

class EmptyAdapterStubA {
}
