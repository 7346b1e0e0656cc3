package com.alrato.fuyuetongteacher.javabean;

// 按班级号查询班级的应答，形状同 MyClass_Res（data.classList）
public class GetClassByNum_Res extends MyClass_Res {
}
