package com.dorromex.tanka.base

/**
 * 所有 MVP View 的标记接口
 */
interface IBaseView
