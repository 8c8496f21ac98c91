/*
 * Formats a bank card EditText into space-separated groups of four digits while the user types. It
 * can also fill a second EditText with the bank name once the entered number passes a Luhn check.
 * isValidCardNumber strips spaces and compares the last digit with computeCheckDigit of the rest.
 * attachCardFormatter installs a TextWatcher whose beforeTextChanged, onTextChanged and
 * afterTextChanged calls run in that order on each edit and share a buffer, a space count and a
 * reformat flag.
 */
package com.dalvario.modules.dagongloan.bankcard;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * android 银行卡号码输入框自动间隔
 *
 * */

public class BankCardValidator {

    public static boolean isValidCardNumber(String cardNumber) {
        cardNumber = cardNumber.replaceAll(" ", "");
        int cardNumberPrefixLen = cardNumber.length() - 1;
        // The check digit is computed from every digit except the last; 'N' means the prefix was
        // empty or non-numeric.
        char numberOnTheEnd = BankCardValidator.computeCheckDigit(cardNumber.substring(0, cardNumberPrefixLen));
        if (numberOnTheEnd == 'N') {
            return false;
        }

        char cardNumberEnd = cardNumber.charAt(cardNumber.length() - 1);
        return cardNumberEnd == numberOnTheEnd ? true : false;
    }

    /**
     * 按 Luhn 算法计算校验位，输入非数字时返回 'N'
     */
    public static char computeCheckDigit(String numberCode) {
        if (numberCode == null || numberCode.trim().length() == 0
                || !numberCode.matches("\\d+")) {
            return 'N';
        }
        char[] charArray = numberCode.trim().toCharArray();
        // Starting at 0 doubles the rightmost prefix digit, then every second digit leftward; for
        // example, prefix 7992739871 sums to 67, giving check digit 10 - 7 = 3.
        int doubleIndicator = 0;
        int digitSum = 0;

        for (int i = charArray.length - 1; i >= 0; i--) {
            int digitNumber = charArray[i] - 48;
            if (doubleIndicator % 2 == 0) {
                int doubledDigit = digitNumber * 2;
                // A doubled digit is at most 18, so tens plus units gives its digit sum, e.g. 8
                // doubled is 16, which becomes 7.
                int doubledDigitSum = doubledDigit / 10
                        + doubledDigit % 10;
                digitNumber = doubledDigitSum;
            }
            digitSum += digitNumber;
            doubleIndicator++;
        }

        // A sum already divisible by 10 needs check digit 0; otherwise the digit is the gap to the
        // next multiple of 10.
        if (digitSum % 10 != 0) {
            return (char)('0' + 10 - digitSum % 10);
        } else {
            return '0';
        }
    }

    public static void attachCardFormatter(final EditText editText, final EditText editTextCName,
                                    final boolean isBankCardSw) {
        TextWatcher textWatchCardNumber = new TextWatcher() {
            //变化前的长度
            int lastLength = 0;
            //变化后的长度
            int currentLength = 0;
            //需要重新格式化的标识
            boolean flag = false;
            //格式化后的字符数组
            private char[] chars;
            //光标当前位置
            int index = 0;
            // 存放银行卡号并循环处理
            private StringBuffer buffer = new StringBuffer();
            //存放空格数量
            int spaceNumber = 0;

            @Override
            public void afterTextChanged(Editable s) {
                // Runs only when onTextChanged marked a real length change; the buffer then holds
                // the whole text after the edit.
                if (flag) {
                    index = editText.getSelectionEnd();
                    for (int i = 0; i < buffer.length(); i++) {
                        if (buffer.charAt(i) == ' ') {
                            //去除空格,若当前位置出有空格则删掉
                            buffer.deleteCharAt(i);
                            i--;
                        }
                    }
                    //插入的空格数量
                    int position = 0;
                    for (int i = 0; i < buffer.length(); i++) {
                        //4 9 14 19 是空格所在位置
                        if (i == 4 || i == 9 || i == 14 || i == 19) {
                            buffer.insert(i, ' ');//在指定位置插入空格
                            ++position;
                        }
                    }
                    // When the new text has more spaces than before the edit, the cursor moves
                    // right past them so it stays after the typed digit.
                    if (position > spaceNumber) {
                        index = index + (position - spaceNumber);
                    }
                    chars = new char[buffer.length()];//创建字符数组
                    buffer.getChars(0, buffer.length(), chars, 0);//填充字符数组
                    String str = buffer.toString();
                    if (index > str.length()) {
                        index = str.length();
                    } else if (index < 0) {
                        index = 0;
                    }

                    // setText re-enters this watcher while flag is still true, so the nested
                    // onTextChanged clears it and the nested afterTextChanged skips, avoiding
                    // endless reformatting.
                    editText.setText(str);
                    Editable etable = editText.getText();
                    Selection.setSelection(etable, index);//光标的具体位置
                    flag = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The buffer is emptied here and refilled in onTextChanged, so it mirrors the text
                // after the edit.
                lastLength = s.length();
                int len = buffer.length();
                if (len > 0) {
                    buffer.delete(0, buffer.length());
                }
                spaceNumber = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ') {//统计空格数量,
                        ++spaceNumber;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(isBankCardSw && editTextCName != null){
                    // 19 characters is sixteen digits plus three spaces; the first six digits
                    // become the lookup key.
                    if (s.length() >= 19) {
                        String str = s.toString().replaceAll(" ", "");
                        if (isValidCardNumber(str)) {
                            String bankName = BankNameLookup.getBankName(str.substring(0, 6));
                            if (bankName.equals("")) {
                                editTextCName.setText("");
                                editTextCName.setHint("请输入银行名称");
                            } else {
                                editTextCName.setText(bankName);
                            }

                        } else {
                            editTextCName.setText("");
                            editTextCName.setHint("请输入银行名称");
                        }
                    } else {
                        editTextCName.setText("");
                        editTextCName.setHint("请输入银行名称");
                    }
                }

                currentLength = s.length();
                buffer.append(s.toString());
                // Text of three characters or fewer is left unformatted, since no space is needed
                // before the fifth digit.
                if (currentLength != lastLength && currentLength > 3 && !flag) {
                    flag = true;
                }else{
                    flag = false;
                }
            }
        };

        editText.addTextChangedListener(textWatchCardNumber);
    }

}
