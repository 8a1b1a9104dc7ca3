package com.nortevex.android.framework.view.adapter;

import com.nortevex.android.framework.view.WheelView;

/**
 * Wheel adapter backed by an array.
 */
public class ArrayAdapter<T> implements WheelView.WheelAdapter {

  /**
   * Default length.
   */
  public static final int DEFAULT_LENGTH = -1;
  

  // Items
  private T[] items;
  // Length
  private int length;

  /**
   * Constructor.
   *
   * @param items A sequence of items.
   * @param length maximum length
   */
  public ArrayAdapter(T[] items, int length) {
    this.items = items;
    this.length = length;
  }

  /**
   * Contructor.
   *
   * @param items A sequence of items.
   */
  public ArrayAdapter(T[] items) {
    this(items, DEFAULT_LENGTH);
  }

  @Override
  public String getItem(int index) {
    // Out-of-range indexes yield null instead of throwing; a null element inside the range still
    // throws on toString.
    if (index >= 0 && index < items.length) {
      return items[index].toString();
    }
    return null;
  }

  @Override
  public int getItemsCount() {
    return items.length;
  }

  @Override
  public int getMaximumLength() {
    // Returns DEFAULT_LENGTH (-1) unless a length was given, leaving the width choice to the
    // wheel.
    return length;
  }
}
