/*
 * Plain mutable holder for three int values, with no behaviour.
 */
package com.ui;

class Triplet {
     public int first;
     public int second;
     public int third;
}
