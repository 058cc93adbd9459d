package com.bravolor.mainmodel.custom
