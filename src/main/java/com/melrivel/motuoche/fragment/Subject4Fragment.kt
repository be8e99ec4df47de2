package com.melrivel.motuoche.fragment

/** 科目四's page: Subject1Fragment's page and flow for subject 4. */
class Subject4Fragment : Subject1Fragment() {
    override val subjectType = 4
}
