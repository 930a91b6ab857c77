package com.app.main;

import java.util.ArrayList;
import java.util.HashMap;

public final class LanzouActivity$1 extends TypeTokenBase.TypeToken<ArrayList<HashMap<String,Object>>> {}
