package com.app.main;

import java.util.HashMap;

public final class NewsActivity$1 extends TypeTokenBase.TypeToken<HashMap<String,Object>> {}
