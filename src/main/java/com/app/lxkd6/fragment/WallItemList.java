package com.app.lxkd6.fragment;

import java.util.ArrayList;
import java.util.HashMap;

import token.TypeTokenBase;

public final class WallItemList extends TypeTokenBase<ArrayList<HashMap<String, Object>>> {
}
