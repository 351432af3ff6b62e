package com.renvavio.toolspro.ui.calculate;

import java.util.ArrayList;
import java.util.HashMap;

import q6.a_2;

/**
 * Subclassing keeps the full generic list type readable at runtime despite erasure.
 */
public final class LapListType extends a_2<ArrayList<HashMap<String, Object>>> {}
