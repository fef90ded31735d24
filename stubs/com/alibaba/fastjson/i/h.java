// Stand-in for fastjson's bytecode method writer (obfuscated i.h): records the instructions it is given (d: a variable instruction, b: a method call).
package com.alibaba.fastjson.i;

import java.util.ArrayList;
import java.util.List;

public class h {
    private final List<Object[]> instructions = new ArrayList<>();

    /** visitVarInsn(opcode, variable) */
    public void d(int opcode, int variable) {
        instructions.add(new Object[]{opcode, variable});
    }

    /** visitMethodInsn(opcode, owner, name, descriptor) */
    public void b(int opcode, String owner, String name, String descriptor) {
        instructions.add(new Object[]{opcode, owner, name, descriptor});
    }

    public int size() {
        return instructions.size();
    }
}
