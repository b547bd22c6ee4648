package com.dorridex.reader.module;

import com.dorridex.reader.base.CoreActivity;

/**
 * Activity基础类
 */
public abstract class BaseActivity extends CoreActivity {

}
