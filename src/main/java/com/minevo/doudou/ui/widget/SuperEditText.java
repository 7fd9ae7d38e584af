/*
 * A FrameLayout that inflates an EditText and an eye icon and lets the icon toggle the text
 * between hidden and visible password modes. The constructor reads the hint attribute before
 * initView inflates the layout, since initView applies the hint to the EditText; getEditText and
 * getText expose the inner field.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.minevo.doudou.R;

/**
 * 可切换密码明文显示的输入框
 */
public class SuperEditText extends FrameLayout {

    private EditText editText;
    private ImageView eyeIcon;
    private String hint = "";

    public SuperEditText(@NonNull Context context) {
        this(context, null);
    }

    public SuperEditText(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        // The hint is null when the attribute is absent, and setHint then shows no hint.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SuperEditText,
                0,
                0);
        //获取下标0的属性作为提示文字
        hint = typedArray.getString(0);
        //释放
        typedArray.recycle();

        //初始化布局
        initView();
    }

    //加载 layout_edit_eyes 布局
    private void initView() {
        inflate(getContext(), R.layout.layout_edit_eyes, this);
        editText = findViewById(R.id.edit);
        eyeIcon = findViewById(R.id.iv_eyes);
        editText.setHint(hint);
        //切换密码可视
        eyeIcon.setOnClickListener(v -> {
        //点击后切换输入模式
        if(editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            // Reached only from the exact text password type; any other type, including the number
            // password from setPasswordMode, takes the else branch and becomes a hidden text
            // password.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            eyeIcon.setImageResource(R.drawable.ic_eyes_open);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            eyeIcon.setImageResource(R.drawable.ic_eyes_close);
        }
        // Changing the input type can move the cursor, so it is put back after the last character.
        editText.setSelection(editText.getText().length());
        });
    }

    //设置为数字密码输入模式：TYPE_CLASS_NUMBER | TYPE_NUMBER_VARIATION_PASSWORD
    public void setPasswordMode() {
        // Afterwards the eye toggle switches to text modes, because the number password type never
        // equals the text one.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    };

    //get方法
    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    };
}
